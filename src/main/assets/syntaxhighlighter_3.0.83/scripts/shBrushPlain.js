SyntaxHighlighter.brushes['plain'] = 'plaintext';
